<?xml version="1.0" encoding="UTF-8"?>
<!-- MQU print, texts of the i:text keys that ipf-mqu.xsl writes (German). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:import href="../../ui/right/ipf-text.xsl"/>

	<xsl:template match="i:text[@key='title']">Medikationsfragebogen</xsl:template>
	<xsl:template match="i:text[@key='evaluation']">Bewertung</xsl:template>
	<xsl:template match="i:text[@key='state.INDICATION_MISSING']">Die Angabe zur Indikation fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.INDICATION_NO']">Es besteht keine Indikation. Ampel rot: absetzen.</xsl:template>
	<xsl:template match="i:text[@key='state.INTENTION_MISSING']">Die Angabe zur Intention (symptomatisch oder präventiv) fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.EFFECTIVE_SECURE_PREV_MISSING']">Präventive Intention: Die Angabe, ob das Medikament wirksam und sicher ist, fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.EFFECTIVE_SECURE_PREV_NO']">Präventive Intention: Das Medikament ist nicht wirksam und sicher. Ampel rot: absetzen.</xsl:template>
	<xsl:template match="i:text[@key='state.AIM_IN_LIVE_CHANGED_MISSING']">Präventive Intention: Die Angabe, ob sich das Lebensziel geändert hat, fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.AIM_IN_LIVE_CHANGED_YES']">Präventive Intention: Das Lebensziel hat sich geändert. Ampel rot: absetzen.</xsl:template>
	<xsl:template match="i:text[@key='state.SUBJECTIVE_BENEFIT_MISSING']">Symptomatische Intention: Die Angabe zum subjektiven Nutzen fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.SUBJECTIVE_BENEFIT_NO']">Symptomatische Intention: Es besteht kein subjektiver Nutzen. Ampel rot: absetzen.</xsl:template>
	<xsl:template match="i:text[@key='state.EFFECTIVE_SECURE_SYMP_MISSING']">Symptomatische Intention: Die Angabe, ob das Medikament wirksam und sicher ist, fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.EFFECTIVE_SECURE_SYMP_NO']">Symptomatische Intention: Das Medikament ist nicht wirksam und sicher. Ampel rot: absetzen.</xsl:template>
	<xsl:template match="i:text[@key='state.ADVERSE_EFFECTS_MISSING']">Die Angabe zu Nebenwirkungen fehlt.</xsl:template>
	<xsl:template match="i:text[@key='state.ADVERSE_EFFECTS_YES']">Es bestehen Nebenwirkungen. Ampel gelb: ändern oder reduzieren.</xsl:template>
	<xsl:template match="i:text[@key='state.ADVERSE_EFFECTS_NO']">Es bestehen keine Nebenwirkungen. Ampel grün: fortführen.</xsl:template>
	<xsl:template match="i:text[@key='data.mqMedication']">Medikament</xsl:template>
	<xsl:template match="i:text[@key='data.gender']">Geschlecht</xsl:template>
	<xsl:template match="i:text[@key='data.mqIndication']">Indikation</xsl:template>
	<xsl:template match="i:text[@key='data.mqIntention']">Intention</xsl:template>
	<xsl:template match="i:text[@key='data.mqSubjectiveBenefit']">Subjektiver Nutzen</xsl:template>
	<xsl:template match="i:text[@key='data.mqEffectiveSecure']">Wirksam und sicher</xsl:template>
	<xsl:template match="i:text[@key='data.mqAimInLiveChanged']">Lebensziel geändert</xsl:template>
	<xsl:template match="i:text[@key='data.mqAdverseEffects']">Nebenwirkungen</xsl:template>
	<xsl:template match="i:text[@key='data.mqStrategy']">Strategie</xsl:template>
	<xsl:template match="i:text[@key='data.discontinuationSyndrome']">Absetzsyndrom</xsl:template>
	<xsl:template match="i:text[@key='data.selfMonitoring']">Selbstbeobachtung</xsl:template>
	<xsl:template match="i:text[@key='data.monitoring']">Kontrolle</xsl:template>
	<xsl:template match="i:text[@key='mqIndication.MQ_INDICATION_YES']">ja</xsl:template>
	<xsl:template match="i:text[@key='mqIndication.MQ_INDICATION_NO']">nein</xsl:template>
	<xsl:template match="i:text[@key='mqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_YES']">ja</xsl:template>
	<xsl:template match="i:text[@key='mqSubjectiveBenefit.MQ_SUBJECTIVE_BENEFIT_NO']">nein</xsl:template>
	<xsl:template match="i:text[@key='mqEffectiveSecure.MQ_EFFECTIVE_SECURE_YES']">ja</xsl:template>
	<xsl:template match="i:text[@key='mqEffectiveSecure.MQ_EFFECTIVE_SECURE_NO']">nein</xsl:template>
	<xsl:template match="i:text[@key='mqAimInLiveChanged.MQ_AIM_IN_LIVE_CHANGED_YES']">ja</xsl:template>
	<xsl:template match="i:text[@key='mqAimInLiveChanged.MQ_AIM_IN_LIVE_CHANGED_NO']">nein</xsl:template>
	<xsl:template match="i:text[@key='mqAdverseEffects.MQ_ADVERSE_EFFECTS_YES']">ja</xsl:template>
	<xsl:template match="i:text[@key='mqAdverseEffects.MQ_ADVERSE_EFFECTS_NO']">nein</xsl:template>
	<xsl:template match="i:text[@key='mqIntention.MQ_INT_SYMPTOMATIC']">symptomatisch</xsl:template>
	<xsl:template match="i:text[@key='mqIntention.MQ_INT_PREVENTIVE']">präventiv</xsl:template>
	<xsl:template match="i:text[@key='mqStrategy.MQ_STRAT_NO']">keine</xsl:template>
	<xsl:template match="i:text[@key='mqStrategy.MQ_STRAT_IMMEDIATE']">sofort</xsl:template>
	<xsl:template match="i:text[@key='mqStrategy.MQ_STRAT_IMMEDIATE_OCCASIONAL']">sofort, gelegentlich</xsl:template>
	<xsl:template match="i:text[@key='mqStrategy.MQ_STRAT_STEADY_DIMINUATION']">schrittweise Verringerung</xsl:template>
	<xsl:template match="i:text[@key='mqStrategy.MQ_STRAT_STEADY_DIMINUATION_OCCASIONAL']">schrittweise Verringerung, gelegentlich</xsl:template>
	<xsl:template match="i:text[@key='mqStrategy.MQ_STRAT_REDUCTION']">Reduktion</xsl:template>
	<xsl:template match="i:text[@key='discontinuationSyndrome.MQ_DISC_SYND_EXPECTABLE']">zu erwarten</xsl:template>
	<xsl:template match="i:text[@key='discontinuationSyndrome.MQ_DISC_SYND_NOT_EXPECTABLE']">nicht zu erwarten</xsl:template>
	<xsl:template match="i:text[@key='selfMonitoring.MQ_SELF_MON_POSSIBLE']">möglich</xsl:template>
	<xsl:template match="i:text[@key='selfMonitoring.MQ_SELF_MON_IMPOSSIBLE']">nicht möglich</xsl:template>
	<xsl:template match="i:text[@key='monitoring.NO']">nein</xsl:template>
	<xsl:template match="i:text[@key='monitoring.FOLLOW_UP']">Wiedervorstellung</xsl:template>
	<xsl:template match="i:text[@key='monitoring.IF_NEEDED']">bei Bedarf</xsl:template>
	<xsl:template match="i:text[@key='diminuationScheme']">Ausschleichschema</xsl:template>
	<xsl:template match="i:text[@key='discontinuationSyndromeSymptoms']">Absetzsyndrom: zu erwartende Symptome</xsl:template>
	<xsl:template match="i:text[@key='selfMonitoringSymptoms']">Selbstbeobachtung: zu beobachtende Symptome</xsl:template>
	<xsl:template match="i:text[@key='selfMeasureValues']">Messwerte</xsl:template>
	<xsl:template match="i:text[@key='selfMeasureFrequency']">Häufigkeit</xsl:template>
	<xsl:template match="i:text[@key='selfMeasureMonitoring']">Kontrolle</xsl:template>
	<xsl:template match="i:text[@key='followUp']">Wiedervorstellung</xsl:template>
</xsl:stylesheet>
