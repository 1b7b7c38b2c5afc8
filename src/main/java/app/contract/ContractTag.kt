/*
 * Declares an empty marker interface that has no members to implement.
 */
package app.contract

interface ContractTag
