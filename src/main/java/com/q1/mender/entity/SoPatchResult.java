/*
 * Result code of installing a patch's native library part.
 */
package com.q1.mender.entity;

public class SoPatchResult extends BaseResult {
}
