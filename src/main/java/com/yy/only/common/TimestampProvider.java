/*
 * Returns ColorPalettes.timestamp from a(); OnlyApplication passes an instance of this class to
 * the HiidoSDK setup.
 */
package com.yy.only.common;

import com.yy.hiidostatis.api.j;

final class TimestampProvider
    implements j
{
    final OnlyApplication application;

    TimestampProvider(OnlyApplication application)
    {
        this.application = application;
    }

    @Override
    public final long a()
    {
        return ColorPalettes.timestamp;
    }
}
