/*
 * Supplies two fixed key strings through AppKeys.Provider; the shared static instance is what both
 * activities hand to the key code.
 */
package com.valmetro.picturesong;

import com.valmetro.soundparty.android.shared.AppKeys;

public class KeyProvider
    implements AppKeys.Provider
{

    @Override
    public String getPrimaryKey()
    {
        return "=hW+Q.+?W;Quki5UqwpzQV*(bZ5JP#rqyXZ6[N?Nyu!-rxy]ndE]QSEN*SSjxfdd";
    }

    @Override
    public String getSecondaryKey()
    {
        return ";F:eAz#GjXDUQp]ZbT=_a=c!9TWqH*P2NdK2)#yr=k.G63maRwy{VP}R3_%8Ppa.";
    }

    public static final AppKeys.Provider instance = new KeyProvider();

}
