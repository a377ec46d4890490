package br.com.evvomex.rest;

import dagger.internal.Factory;

public final class ApiComm_Factory implements Factory<ApiComm> {
  /**
   * The factory holds no state, so create always returns this one instance. get still builds a new
   * ApiComm each time.
   */
  private static final ApiComm_Factory INSTANCE = new ApiComm_Factory();

  @Override
  public ApiComm get() {
    return provideInstance();
  }

  public static ApiComm provideInstance() {
    return new ApiComm();
  }

  public static ApiComm_Factory create() {
    return INSTANCE;
  }

  public static ApiComm newApiComm() {
    return new ApiComm();
  }
}
