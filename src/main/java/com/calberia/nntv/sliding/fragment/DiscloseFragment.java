package com.calberia.nntv.sliding.fragment;

/**
 * The old home's report (爆料) page under its old name: DiscloseFragment_new with its default type 1.
 */
public class DiscloseFragment extends DiscloseFragment_new {
}
