/*
 * Result code of installing a patch's dex part.
 */
package com.q1.mender.entity;

public class DexPatchResult extends BaseResult {
}
