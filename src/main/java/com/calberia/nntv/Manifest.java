package com.calberia.nntv;

public final class Manifest {

  public static final class permission {
    /**
     * Permission name string, prefixed with the package name com.calberia.nntv.
     */
    public static final String JPUSH_MESSAGE = "com.calberia.nntv.permission.JPUSH_MESSAGE";
  }
}
