<?xml version="1.0" encoding="UTF-8"?>
<!-- CVP print, texts of the i:text keys that ipf-cvp.xsl writes (German). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:import href="ipf-text.xsl"/>

	<xsl:template match="i:text[@key='title']">Ihr Herz-Kreislauf-Risiko</xsl:template>
	<xsl:template match="i:text[@key='risks']">Risiko für Herzinfarkt oder Schlaganfall in den nächsten 10 Jahren</xsl:template>
	<xsl:template match="i:text[@key='risk.nonTreated']">Ohne Behandlung</xsl:template>
	<xsl:template match="i:text[@key='risk.treated']">Mit den gewählten Maßnahmen</xsl:template>
	<xsl:template match="i:text[@key='risk.byAge']">Durchschnitt Ihres Alters und Geschlechts</xsl:template>
	<xsl:template match="i:text[@key='risk.bestByAge']">Bestmöglich in Ihrem Alter</xsl:template>
	<xsl:template match="i:text[@key='data']">Ihre Angaben und die gewählten Maßnahmen</xsl:template>
	<xsl:template match="i:text[@key='data.gender']">Geschlecht</xsl:template>
	<xsl:template match="i:text[@key='data.age']">Alter</xsl:template>
	<xsl:template match="i:text[@key='data.systolicBloodPressure']">Blutdruck (systolisch)</xsl:template>
	<xsl:template match="i:text[@key='data.totalCholesterol']">Gesamtcholesterin</xsl:template>
	<xsl:template match="i:text[@key='data.hdlCholesterol']">HDL-Cholesterin</xsl:template>
	<xsl:template match="i:text[@key='data.hbA1c']">HbA1c</xsl:template>
	<xsl:template match="i:text[@key='data.cvpAltRisk']">Risiko aus anderem Rechner</xsl:template>
	<xsl:template match="i:text[@key='data.smoker']">Raucher</xsl:template>
	<xsl:template match="i:text[@key='data.selfCvd']">Eigene Herz-Kreislauf-Erkrankung</xsl:template>
	<xsl:template match="i:text[@key='data.familyCvd']">Herz-Kreislauf-Erkrankung in der Familie</xsl:template>
	<xsl:template match="i:text[@key='data.antiHypertensives']">Nimmt Blutdrucksenker</xsl:template>
	<xsl:template match="i:text[@key='data.diabetic']">Diabetes</xsl:template>
	<xsl:template match="i:text[@key='data.cvpAltRiskUsed']">Anderer Risikorechner</xsl:template>
	<xsl:template match="i:text[@key='data.stopSmoking']">Maßnahme: Rauchen aufgeben</xsl:template>
	<xsl:template match="i:text[@key='data.changeDiet']">Maßnahme: Ernährung umstellen</xsl:template>
	<xsl:template match="i:text[@key='data.doSports']">Maßnahme: mehr Bewegung</xsl:template>
	<xsl:template match="i:text[@key='data.useStatin']">Maßnahme: Statin</xsl:template>
	<xsl:template match="i:text[@key='data.useAntiHypertensives']">Maßnahme: Blutdrucksenkung</xsl:template>
	<xsl:template match="i:text[@key='data.useAspirin']">Maßnahme: ASS</xsl:template>
	<xsl:template match="i:text[@key='data.useMetformin']">Maßnahme: Metformin</xsl:template>
</xsl:stylesheet>
