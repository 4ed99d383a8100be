// Stand-in for Mojang's GameProfile: a player's id and name, from the mod's calls.
package com.mojang.authlib;

import java.util.UUID;

public record GameProfile(UUID id, String name) {
}
