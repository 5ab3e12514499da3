/*
 * Holds one Discount entry of discountmodel Data: four int fields and one double, each stored
 * exactly as set.
 */
package com.tellato.readingbook.entry.discountmodel;

public class Discount
{

    private int buy_num;

    private int need_buy_num;

    private int coin;

    /**
     * discount_coin is stored independently of coin and discount; no method here computes one from
     * the others, so callers must keep them consistent.
     */
    private int discount_coin;

    /**
     * A double, unlike the int fields beside it.
     */
    private double discount;

    public int getNeed_buy_num()
    {
        return need_buy_num;
    }

    public void setNeed_buy_num(int need_buy_num)
    {
        this.need_buy_num = need_buy_num;
    }

    public void setBuy_num(int buy_num)
    {
        this.buy_num = buy_num;
    }

    public int getBuy_num()
    {
        return this.buy_num;
    }

    public void setCoin(int coin)
    {
        this.coin = coin;
    }

    public int getCoin()
    {
        return this.coin;
    }

    public void setDiscount(double discount)
    {
        this.discount = discount;
    }

    public double getDiscount()
    {
        return this.discount;
    }

    public void setDiscount_coin(int discount_coin)
    {
        this.discount_coin = discount_coin;
    }

    public int getDiscount_coin()
    {
        return this.discount_coin;
    }

}
