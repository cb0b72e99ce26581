// Stand-in for the Chartboost SDK's CBError; the stand-in never fails, so the error kinds are empty.
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError { }

    public enum CBClickError { }
}
