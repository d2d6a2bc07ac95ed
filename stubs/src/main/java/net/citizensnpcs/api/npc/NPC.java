// Stand-in for Citizens' API: a plain replacement that lets plugins run on the stand-in server.
package net.citizensnpcs.api.npc;

public interface NPC {

    String getName();
}
