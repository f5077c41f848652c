/*
 * Receives a list of q_2 entries and, separately, an ArrayList of ID strings.
 */
package work.constraints

import work.database.q_2

interface WorkConstraintsCallback {
    fun onConstraintsChanged(constraintsNotMetWorkSpecs : List<q_2>)
    fun onExecutionReady(executionReadyIds : ArrayList<String>)
}
