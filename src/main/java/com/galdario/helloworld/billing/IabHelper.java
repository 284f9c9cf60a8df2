package com.galdario.helloworld.billing;

/**
 * Stand-in for the in-app billing helper, which is not rebuilt; AppDelegate only holds it.
 */
public class IabHelper {
}
