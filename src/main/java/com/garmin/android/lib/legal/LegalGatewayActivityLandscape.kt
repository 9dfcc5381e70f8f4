package com.garmin.android.lib.legal

/**
 * The same screen, declared in the manifest with a landscape orientation.
 */
class LegalGatewayActivityLandscape : LegalGatewayActivity()
