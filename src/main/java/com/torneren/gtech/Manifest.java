/*
 * Exposes one custom permission name as a string constant.
 */
package com.torneren.gtech;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.torneren.gtech.permission.C2D_MESSAGE";
    }
}
