/*
 * Stand-in for the game's NBT tag: a value with a type id.
 */
package net.minecraft.nbt;

public interface Tag {

    byte TAG_STRING = 8;
    byte TAG_LIST = 9;

    byte getId();
}
