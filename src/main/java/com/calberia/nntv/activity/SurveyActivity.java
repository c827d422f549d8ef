/*
 * Declares SurveyActivity as an empty class with no fields, methods or declared supertype.
 */
package com.calberia.nntv.activity;

public class SurveyActivity {}
