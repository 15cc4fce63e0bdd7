package cc.talletro.ihome.wan.entity;

import java.io.Serializable;

/**
 * Carried by MessageCallback; no caller reads its content.
 */
public class RulesGroupInfo implements Serializable {
}
