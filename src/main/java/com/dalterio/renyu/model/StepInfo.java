/*
 * Public model class that declares no fields or methods.
 */
package com.dalterio.renyu.model;

public class StepInfo {
}
