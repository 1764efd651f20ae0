/*
 * Callback that receives one StepsInfo result of a step query.
 */
package com.galrotor.component.steps;

public interface OnStepsCallback {

    void onSteps(StepsInfo stepsInfo);
}
