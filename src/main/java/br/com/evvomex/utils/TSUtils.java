/*
 * Loads state and city lists from CSV files in the app's assets under "cidades/", and supplies a
 * fixed list of regex patterns. Each loader opens its asset through MainApplication.appContext,
 * skips lines that StringUtils.isNullOrEmpty flags, splits every other line on commas, and closes
 * the reader in finally even when parsing throws.
 */
package br.com.evvomex.utils;

import android.content.res.AssetManager;

import br.com.evvomex.application.MainApplication;
import br.com.evvomex.model.City;
import br.com.evvomex.model.State;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TSUtils {

    public static List<State> loadStates() throws Exception {
        AssetManager assetManager = MainApplication.appContext.getAssets();
        BufferedReader reader = null;
        List<State> states = new ArrayList<>();

        try{
            reader = new BufferedReader(new InputStreamReader(assetManager.open("cidades/estados.csv")));

            String line;
            while((line = reader.readLine()) != null) {
                if(StringUtils.isNullOrEmpty(line)){
                    continue;
                }
                State state = new State();
                // Column 0 is the abbreviation and column 1 the description: "XX,Example" gives
                // abbreviation "XX" and description "Example"; a line with no comma throws
                // ArrayIndexOutOfBoundsException.
                String[] array = line.split(",");
                state.setDescription(array[1]);
                state.setAbbreviation(array[0]);
                states.add(state);
            }
        }
        finally {
            if(reader != null) {
                reader.close();
            }
        }

        return states;
    }

    public static List<City> loadCities(String stateAbbreviation) throws Exception {
        AssetManager assetManager = MainApplication.appContext.getAssets();
        BufferedReader reader = null;
        List<City> cities = new ArrayList<>();
        // The file name is the lower-cased abbreviation, so "AB" opens "cidades/ab.csv"; a missing
        // asset makes open throw.
        String cityPath = "cidades/" + stateAbbreviation.toLowerCase() + ".csv";
        try{
            reader = new BufferedReader(new InputStreamReader(assetManager.open(cityPath)));

            String line;
            while((line = reader.readLine()) != null) {
                if(StringUtils.isNullOrEmpty(line)){
                    continue;
                }
                City city = new City();
                String[] array = line.split(",");
                // Only the first column is used; any further columns are ignored.
                city.setName(array[0]);
                cities.add(city);
            }
        }
        finally {
            if(reader != null) {
                reader.close();
            }
        }

        return cities;
    }

    /**
     * Returns a new list of six anchored patterns on each call, each matching a digit string by
     * its leading digits and a minimum length; for example "4123456" matches the first, a 4
     * followed by six digits.
     */
    public static ArrayList<String> listOfCards() {
        ArrayList<String> cards = new ArrayList<>();
        cards.add("^4[0-9]{6,}$");
        cards.add("^5[1-5][0-9]{5,}$");
        cards.add("^3[47][0-9]{5,}$");
        cards.add("^3(?:0[0-5]|[68][0-9])[0-9]{4,}$");
        cards.add("^6(?:011|5[0-9]{2})[0-9]{3,}$");
        cards.add("^(?:2131|1800|35[0-9]{3})[0-9]{3,}$");
        return cards;
    }

}
