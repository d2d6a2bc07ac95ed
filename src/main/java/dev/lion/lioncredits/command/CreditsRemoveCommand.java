package dev.lion.lioncredits.command;

import dev.lion.lioncredits.LionCredits;

import java.util.UUID;

/**
 * /creditsremove <player> <amount> removes credits; the balance stops at 0, as removeCredits does.
 */
public class CreditsRemoveCommand extends CreditsAddCommand {

    public CreditsRemoveCommand(LionCredits plugin) {
        super(plugin, "credits-removed");
    }

    @Override
    protected long apply(UUID uuid, long amount) {
        return creditManager.removeCredits(uuid, amount);
    }
}
