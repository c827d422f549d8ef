/*
 * Reply model whose result lists Disclose entries, which declare no fields.
 */
package com.calberia.nntv.model;

import java.util.List;

public class DiscloseResponseModel extends BaseResponseModel {
    public static class Disclose {
    }

    public List<Disclose> result;
}
