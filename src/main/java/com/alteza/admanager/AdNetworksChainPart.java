/*
 * Node of a singly linked fallback chain: subclasses implement showAd and call
 * showAdFromNextNetwork when they cannot show, which does nothing at the end of the chain.
 */
package com.alteza.admanager;

public abstract class AdNetworksChainPart {

    private AdNetworksChainPart next;

    public abstract void showAd();

    public void showAdFromNextNetwork() {
        if (next != null) {
            next.showAd();
        }
    }

    public AdNetworksChainPart getNext() {
        return next;
    }

    public void setNext(AdNetworksChainPart next) {
        this.next = next;
    }
}
