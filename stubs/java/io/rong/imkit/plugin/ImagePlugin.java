// Stand-in for the chat SDK's ImagePlugin, not served by any registry; talks to the replacement service in stubs/server.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
