package br.com.evvomex.rest;

import dagger.internal.Factory;

public final class ApiPagarmeComm_Factory implements Factory<ApiPagarmeComm> {
  /**
   * The factory holds no state, so create always returns this one instance. get still builds a new
   * ApiPagarmeComm each time.
   */
  private static final ApiPagarmeComm_Factory INSTANCE = new ApiPagarmeComm_Factory();

  @Override
  public ApiPagarmeComm get() {
    return provideInstance();
  }

  public static ApiPagarmeComm provideInstance() {
    return new ApiPagarmeComm();
  }

  public static ApiPagarmeComm_Factory create() {
    return INSTANCE;
  }

  public static ApiPagarmeComm newApiPagarmeComm() {
    return new ApiPagarmeComm();
  }
}
