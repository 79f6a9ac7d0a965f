// Stand-in for the Tencent QQ Connect SDK's error value (the stand-ins never fail, so none is made).
package com.tencent.tauth;

/**
 * Lacks the SDK's errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
