/*
 * Sorting with PlayerTOComparator places ready players first and orders each group by email in
 * ascending order.
 */
package com.alteza.slovaizslova.utils;

import static org.junit.Assert.assertEquals;

import com.alteza.slovaizslova.model.reqtoserver.PlayerTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PlayerTOComparatorTest {

    private static PlayerTO player(String email, boolean ready) {
        PlayerTO p = new PlayerTO();
        p.setEmail(email);
        p.setReady(ready);
        return p;
    }

    @Test
    public void readyPlayersComeFirstThenByEmail() {
        List<PlayerTO> players = new ArrayList<>(Arrays.asList(
                player("c@x", false), player("b@x", true), player("a@x", false), player("d@x", true)));
        Collections.sort(players, new PlayerTOComparator());
        List<String> emails = new ArrayList<>();
        for (PlayerTO p : players) {
            emails.add(p.getEmail());
        }
        assertEquals(Arrays.asList("b@x", "d@x", "a@x", "c@x"), emails);
    }
}
