package com.valmetro.soundparty.library;

/**
 * {@link NameRegistry} keeps the names of the items of an {@link Editor} instance.
 */
public interface NameRegistry {

    /**
     * Registers the specified name to the {@link NameRegistry} instance.
     *
     * @param name The name of the item to register.
     */
    void register(String name);

    /**
     * Unregisters the specified name from the {@link NameRegistry} instance, effectively
     * marking it as free.
     *
     * @param name The name of the item to unregister.
     */
    void unregister(String name);
}
