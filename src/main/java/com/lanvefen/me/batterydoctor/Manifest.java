/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.lanvefen.me.batterydoctor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.lanvefen.me.batterydoctor.permission.C2D_MESSAGE";
  }
}
