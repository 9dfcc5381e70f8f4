package com.dsi.ant.channel;

import com.dsi.ant.message.LibConfig;

/**
 * Stand-in for the ANT Android SDK's adapter event handler (see {@link com.dsi.ant.AntService}).
 */
public interface IAntAdapterEventHandler {

    void onBurstStateChange(BurstState burstState);

    void onLibConfigChange(LibConfig libConfig);

    void onBackgroundScanStateChange(BackgroundScanState backgroundScanState);
}
