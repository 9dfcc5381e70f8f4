package com.garmin.android.lib.legal

import com.garmin.glogger.Glogger
import org.slf4j.Logger

/**
 * The logger of the legal library.
 */
internal fun createGlogger(): Logger = Glogger.getLogger("LegalLib")
