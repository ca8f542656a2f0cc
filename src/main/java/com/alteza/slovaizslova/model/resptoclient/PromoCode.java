package com.alteza.slovaizslova.model.resptoclient;

/**
 * The server's answer to a promo code: the install id the code belongs to and what it grants.
 */
public class PromoCode
{
    private String uid;
    private String promoCodeType;

    public String getUid()
    {
        return uid;
    }

    public String getPromoCodeType()
    {
        return promoCodeType;
    }
}
