package com.calberia.nntv.picture.bean;

/**
 * One coin package of the wallet: coins got, yuan paid, and whether it is discounted.
 */
public class WalletListBean {

    private int payNum;
    private int realityPayNum;
    private boolean sale;

    public int getPayNum() {
        return payNum;
    }

    public void setPayNum(int payNum) {
        this.payNum = payNum;
    }

    public int getRealityPayNum() {
        return realityPayNum;
    }

    public void setRealityPayNum(int realityPayNum) {
        this.realityPayNum = realityPayNum;
    }

    public boolean isSale() {
        return sale;
    }

    public void setSale(boolean sale) {
        this.sale = sale;
    }
}
