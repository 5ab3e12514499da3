package com.tellato.readingbook;

/**
 * Permission name strings, each prefixed with com.tellato.readingbook, so callers share one
 * spelling of every name.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.tellato.readingbook.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.tellato.readingbook.permission.MIPUSH_RECEIVE";
    public static final String PROCESS_PUSH_MSG = "com.tellato.readingbook.permission.PROCESS_PUSH_MSG";
    public static final String PUSH_PROVIDER = "com.tellato.readingbook.permission.PUSH_PROVIDER";
    public static final String PUSH_WRITE_PROVIDER = "com.tellato.readingbook.permission.PUSH_WRITE_PROVIDER";
  }
}
