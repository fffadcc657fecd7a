/*
 * Bundles a scene's conditions, its actions, a list of scenes and one selected scene. Unlike the
 * list-holding beans that start with empty lists, these fields start as null and are replaced
 * wholesale by their setters, so callers must check for null before iterating.
 */
package com.lantalio.model;

import java.util.List;

/**
 * 场景详情
 */
public class CombineScenDetailData {
    private List<ConditionData> conditions;
    private List<ActionData> actions;
    private List<CombineScenData> scens;
    private CombineScenData scenData;

    public List<ConditionData> getConditions() {
        return conditions;
    }

    /**
     * Stores the given list reference itself, so later changes a caller makes to that list show up
     * here too.
     */
    public void setConditions(List<ConditionData> conditions) {
        this.conditions = conditions;
    }

    public List<ActionData> getActions() {
        return actions;
    }

    public void setActions(List<ActionData> actions) {
        this.actions = actions;
    }

    public List<CombineScenData> getScens() {
        return scens;
    }

    public void setScens(List<CombineScenData> scens) {
        this.scens = scens;
    }

    public CombineScenData getScenData() {
        return scenData;
    }

    public void setScenData(CombineScenData scenData) {
        this.scenData = scenData;
    }
}
