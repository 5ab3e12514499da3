package com.tellato.readingbook.entry.nowbook;

/** Where an ad leads: the route (home, recharge, task, chapter, ...) and, for a chapter, its book. */
public class AdRoute {
    private String route;
    /**
     * bid, num and name only matter when route leads to a chapter; for other routes they may be
     * absent.
     */
    private String bid;
    private String num;
    private String name;

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
