package br.com.evvomex.rest;

import dagger.internal.Factory;

public final class ApiCEPComm_Factory implements Factory<ApiCEPComm> {
  /**
   * The factory holds no state, so create always returns this one instance. get still builds a new
   * ApiCEPComm each time.
   */
  private static final ApiCEPComm_Factory INSTANCE = new ApiCEPComm_Factory();

  @Override
  public ApiCEPComm get() {
    return provideInstance();
  }

  public static ApiCEPComm provideInstance() {
    return new ApiCEPComm();
  }

  public static ApiCEPComm_Factory create() {
    return INSTANCE;
  }

  public static ApiCEPComm newApiCEPComm() {
    return new ApiCEPComm();
  }
}
