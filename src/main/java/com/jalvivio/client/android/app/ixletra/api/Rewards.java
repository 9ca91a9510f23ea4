/*
 * Describes one rewards program entry: id, label, name, provider, whether the balance can be
 * checked, and one MemberShip object. Fields are public and each accessor only reads or writes one
 * of them, so memberShips stays null and canCheckBalance false until set.
 */
package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

public class Rewards implements Serializable
{
    public boolean canCheckBalance;
    public long id;
    public String label;
    /**
     * A single MemberShip reference, not a list; null until assigned.
     */
    public MemberShip memberShips;
    public String name;
    public String provider;

    public long getId()
    {
        return id;
    }

    public String getLabel()
    {
        return label;
    }

    public MemberShip getMemberShips()
    {
        return memberShips;
    }

    public String getName()
    {
        return name;
    }

    public String getProvider()
    {
        return provider;
    }

    public boolean isCanCheckBalance()
    {
        return canCheckBalance;
    }

    public void setCanCheckBalance(boolean canCheckBalance)
    {
        this.canCheckBalance = canCheckBalance;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public void setMemberShips(MemberShip memberShips)
    {
        this.memberShips = memberShips;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }
}
