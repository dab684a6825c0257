package com.belvomex.model;

import java.util.List;

/**
 * Venues near a place, in the shape of a places nearby search (results with a name each), for the
 * new-gig screen.
 */
public class NearestResponseModel {

    private List<ResultsEntity> results;

    public List<ResultsEntity> getResults() {
        return results;
    }

    public static class ResultsEntity {

        private String name;

        public String getName() {
            return name;
        }
    }
}
