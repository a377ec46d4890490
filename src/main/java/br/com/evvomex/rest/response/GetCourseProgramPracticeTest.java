package br.com.evvomex.rest.response;

import br.com.evvomex.model.PracticeTest;

/**
 * The practice test of a program content.
 */
public class GetCourseProgramPracticeTest {
  private PracticeTest target;

  public PracticeTest getTarget() {
    return target;
  }
}
