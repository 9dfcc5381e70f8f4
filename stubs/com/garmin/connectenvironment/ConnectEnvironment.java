package com.garmin.connectenvironment;

/**
 * Stand-in for the vendor's server environment library, which no registry serves: the environment
 * a user's account lives in, which picks the servers, such as the legal pages' address.
 */
public enum ConnectEnvironment {
    PRODUCTION,
    CHINA
}
