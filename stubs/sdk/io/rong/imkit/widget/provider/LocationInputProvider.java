// Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.LocationInputProvider): the "位置" entry of the extension panel.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class LocationInputProvider extends InputProvider.ExtendProvider {
    public LocationInputProvider(RongContext context) {
        super(context, "位置");
    }
}
