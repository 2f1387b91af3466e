package com.fenlemex.igniteslots;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenlemex.igniteslots";
  public static final String BUILD_TYPE = "release";
  public static final String BASE64_ENCODED_PUBLIC_KEY = "TUlJQklqQU5CZ2txaGtpRzl3MEJBUUVGQUFPQ0FROEFNSUlCQ2dLQ0FRRUFnQm9iRjI5Qjh4bStqVVlxU1lMeHplRUduVVF4T1Z1c0k5L1pPUFBpT0V5RUEyUENQb2owcmtZeVJtb2FXVkYzYjh3Qkc0TFhZK0JDSVlpS2lYQmt0b2JHVDc3Rk44Umc0cWVJS0FSVGg4eC9TYUdmUHl1SDJ6WGsvSGxRc25jRXRvcExBRTdrU2FVaG5PWGtyWis3TXJuTCtCUU5IZ3lPTkxWM25MaEJoVndvRFNLZ3Z1K2UvUWhuQjZrVHN1dDZBSmNiWHZYOU5BS2EyOG9ibnVEcHVON3ZucytGbkYrZmliYjRuOWdncmkvTTJNYW1YdE0yUjFnbTZqclBrdGUwK0xrd2IvMGZWTTE3VmpMaDJLc1AzTG1NM3d2OVpZNkFZMmw5MERyeEcxQmlENGFxZDBEcU9RR1BEWkF3S3RMV3p2MThBSTY4aFJta1k5K1k2Y1hwcVFJREFRQUI=";
  public static final int VERSION_CODE = 140;
  public static final String VERSION_NAME = "2.1.26.1";
}
