package com.jalvivio.client.android.app.ixletra.api;

import java.io.Serializable;

/**
 * The customer's membership in a reward program.
 */
public class MemberShip implements Serializable
{
    public long id;
}
