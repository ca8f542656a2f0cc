package com.alteza.slovaizslova.model.reqtoserver;

/**
 * A promo code to check, with the install id it is applied for.
 */
public class PromoCodeSubmitTO
{
    private String promoCode;
    private String uid;

    public void setPromoCode(String promoCode)
    {
        this.promoCode = promoCode;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }
}
