/*
 * An empty final class with no constants or members.
 */
package com.drabenix.step;

public final class StepConstants
{
}
