/*
 * Pairs a diamond amount, kept as a float, with its purpose text. Both are set in the constructor
 * and can be replaced by setters.
 */
package com.quareza.zhuawawa.hpage.bean;

public final class PrizeCountBean {
    private float diamonds;

    public final float getDiamonds() {
        return diamonds;
    }

    public final void setDiamonds(float diamonds) {
        this.diamonds = diamonds;
    }

    private String purpose;

    public final String getPurpose() {
        return purpose;
    }

    public final void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public PrizeCountBean(float diamonds, String purpose) {
        super();
        this.diamonds = diamonds;
        this.purpose = purpose;
    }
}
