/*
 * Holds the C2D_MESSAGE permission name used for push messaging.
 */
package com.galdario.helloworld;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.galdario.helloworld.permission.C2D_MESSAGE";
    }
}
