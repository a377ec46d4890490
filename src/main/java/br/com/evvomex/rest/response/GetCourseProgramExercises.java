package br.com.evvomex.rest.response;

import br.com.evvomex.model.Exercise;

import java.util.List;

/**
 * Exercises of a program content. Callers read them both as getTargets() and as targets.
 */
public class GetCourseProgramExercises {
  private List<Exercise> targets;

  public List<Exercise> getTargets() {
    return targets;
  }
}
