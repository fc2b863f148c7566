// Stand-in for the RongCloud IM SDK (io.rong.imkit.widget.provider.InputProvider): an entry of the chat input bar.
// ExtendProvider is an entry of the extension panel (image, camera, location), set per conversation type; the chat
// screen shows its title as a button and does its work.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {
    private final RongContext context;

    protected InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public abstract static class ExtendProvider extends InputProvider {
        private final String title;

        protected ExtendProvider(RongContext context, String title) {
            super(context);
            this.title = title;
        }

        public String getPluginTitle() {
            return title;
        }
    }
}
