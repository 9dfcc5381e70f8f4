package com.garmin.glogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the vendor's logging library, which no registry serves: named slf4j loggers.
 */
public class Glogger {

    public static Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
}
