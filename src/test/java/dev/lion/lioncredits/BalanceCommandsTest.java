package dev.lion.lioncredits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BalanceCommandsTest extends ServerTest {

    @Test
    void creditsShowsOwnAndOtherBalance() {
        run("creditsadd Bob 7", "as Bob credits", "as Bob credits Alex");
        assertEquals(List.of("Your balance: 7 Credits", "Alex's balance: 0 Credits"), bob.getReceived());
        run("as Bob credits Nobody");
        assertEquals("Player Nobody has never played here.", last(bob.getReceived()));
    }

    @Test
    void payMovesCreditsAndTellsBoth() {
        run("creditsadd Alex 100", "as Alex creditspay Bob 30");
        assertEquals(70, balance(alex));
        assertEquals(30, balance(bob));
        assertEquals("You received 30 Credits from Alex.", last(bob.getReceived()));
    }

    @Test
    void payRefusalsLeaveBalances() {
        run("creditsadd Alex 10", "as Alex creditspay Bob 11", "as Alex creditspay Alex 5",
                "as Alex creditspay Bob ten", "as Alex creditspay Bob 0");
        assertEquals(List.of("You do not have enough credits.", "You cannot pay yourself.",
                "The amount must be a whole number above 0.", "The amount must be a whole number above 0."),
                alex.getReceived());
        assertEquals(10, balance(alex));
        assertEquals(0, balance(bob));
    }

    @Test
    void addFromConsoleAndRefusedToPlayers() {
        run("creditsadd Bob 25", "as Bob creditsadd Bob 25");
        assertEquals(25, balance(bob));
        assertTrue(last(bob.getReceived()).contains("do not have permission"));
    }

    @Test
    void removeStopsAtZero() {
        run("creditsadd Bob 25", "as Alex creditsremove Bob 10");
        assertEquals(15, balance(bob));
        run("creditsremove Bob 99");
        assertEquals(0, balance(bob));
    }

    @Test
    void resetOneOrAll() {
        run("creditsadd Alex 5", "creditsadd Bob 6", "creditsreset Bob");
        assertEquals(0, balance(bob));
        assertEquals(5, balance(alex));
        run("creditsreset all");
        assertEquals(0, balance(alex));
        run("creditsreset");
        assertEquals("/creditsreset <player|all>", last(host.console().received));
    }

    @Test
    void topListsHighestFirstWithNames() {
        run("creditsadd Bob 5", "creditsadd Alex 9", "as Bob creditstop");
        assertEquals(List.of("----- TOP 10 -----", "1) Alex - 9 Credits", "2) Bob - 5 Credits"), bob.getReceived());
    }
}
